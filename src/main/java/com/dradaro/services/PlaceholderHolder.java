package com.dradaro.services;

/**
 * 占位对象
 *
 */
public final class PlaceholderHolder {
}
