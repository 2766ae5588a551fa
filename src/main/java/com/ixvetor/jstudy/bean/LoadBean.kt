/*
 * Wraps one integer type, which defaults to 0 when no argument is given.
 */
package com.ixvetor.jstudy.bean

class LoadBean(var type: Int = 0)
