package com.dradaro.model;

public class TaggedView {
}
