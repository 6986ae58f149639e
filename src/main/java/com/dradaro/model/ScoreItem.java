package com.dradaro.model;

public class ScoreItem {
}
