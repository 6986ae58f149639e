package com.dradaro.model;

public class SegmentedRange {
}
