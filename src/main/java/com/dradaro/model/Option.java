package com.dradaro.model;

public class Option {
}
