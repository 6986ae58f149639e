package com.dradaro.model;

public class StringTriple {
}
