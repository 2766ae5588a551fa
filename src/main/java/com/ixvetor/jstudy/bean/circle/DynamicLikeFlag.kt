/*
 * Pairs one Dynamic with its DynamicLike; both must be non-null when constructed.
 */
package com.ixvetor.jstudy.bean.circle

/**
 * @description 动态和点赞信息的复合实体类
 */
class DynamicLikeFlag(dynamic: Dynamic, dynamicLike: DynamicLike) {
    var dynamic: Dynamic
    var dynamicLike: DynamicLike

    init {
        this.dynamic = dynamic
        this.dynamicLike = dynamicLike
    }
}
