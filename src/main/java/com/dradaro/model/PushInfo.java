package com.dradaro.model;

public class PushInfo {
}
