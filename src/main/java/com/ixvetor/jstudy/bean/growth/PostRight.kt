package com.ixvetor.jstudy.bean.growth

/**
 * Answer of grow/getPostRight; only whether the call succeeds is used.
 */
class PostRight {
}
