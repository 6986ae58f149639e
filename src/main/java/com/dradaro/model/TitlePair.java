package com.dradaro.model;

public class TitlePair {
}
