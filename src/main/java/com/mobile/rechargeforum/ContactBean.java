package com.mobile.rechargeforum;

/** A phone-book contact; the screens only keep lists of it. */
public class ContactBean {
}
