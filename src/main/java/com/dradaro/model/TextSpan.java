package com.dradaro.model;

public class TextSpan {
}
