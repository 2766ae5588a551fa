package com.ixvetor.jstudy.base.listener

/**
 * Receiver of the list data a [com.ixvetor.jstudy.base.provider.BasicProvider] loads; the provider
 * only holds it, nothing is called on it yet.
 */
interface ILoadListDataLinsener<T>
