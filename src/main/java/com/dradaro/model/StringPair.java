package com.dradaro.model;

public class StringPair {
}
