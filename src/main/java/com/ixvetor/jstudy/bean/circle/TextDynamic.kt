/*
 * Bare Dynamic subclass carrying only what Dynamic itself defines.
 */
package com.ixvetor.jstudy.bean.circle

class TextDynamic : Dynamic()
