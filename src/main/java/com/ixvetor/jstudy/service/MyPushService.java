package com.ixvetor.jstudy.service;

import com.igexin.sdk.PushService;

/**
 * Subclasses the SDK PushService without adding behaviour, giving the app its own service class.
 */
public class MyPushService extends PushService {
}
