package com.dradaro.model;

public class TitledCode {
}
