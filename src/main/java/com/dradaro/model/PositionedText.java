package com.dradaro.model;

public class PositionedText {
}
