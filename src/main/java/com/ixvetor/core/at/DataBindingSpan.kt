package com.ixvetor.core.at

/**
 * 自定义@的span<br></br>
 * span对象本身需要有数据结构
 */
interface DataBindingSpan {

    /**
     * 获取富文本
     */
    fun spannedText(): CharSequence


    /**
     * 绑定的userId
     *
     * @return userId
     */
    fun getUserId(): String

    /**
     * Name paired with getUserId for this mention.
     */
    fun getUserName(): String

    /**
     * Serialized form of the mention, with its user data.
     */
    fun bindingData(): String
}
