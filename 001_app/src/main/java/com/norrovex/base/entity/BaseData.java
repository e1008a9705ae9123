package com.norrovex.base.entity;

/**
 * Base type of the data objects bound to the main-content layouts.
 */
public class BaseData {
}
