package com.dradaro.model;

public class ProductInfo {
}
