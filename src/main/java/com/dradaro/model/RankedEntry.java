package com.dradaro.model;

public class RankedEntry {
}
