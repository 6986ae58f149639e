package com.dradaro.model;

public class StatAnswer {
}
