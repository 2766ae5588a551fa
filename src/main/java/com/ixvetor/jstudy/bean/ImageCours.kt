/*
 * Pairs a source string with a list of slice strings.
 */
package com.ixvetor.jstudy.bean

class ImageCours(var sourse:String, var slice:List<String>)
