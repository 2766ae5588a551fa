/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package com.ixvetor.jstudy.bean

class MediaInfoBean {
}
