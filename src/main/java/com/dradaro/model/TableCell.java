package com.dradaro.model;

public class TableCell {
}
