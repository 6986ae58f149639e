package com.dradaro.model;

public class TradeRecord {
}
