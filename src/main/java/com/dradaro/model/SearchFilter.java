package com.dradaro.model;

public class SearchFilter {
}
