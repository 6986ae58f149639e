package com.dradaro.model;

public class ScoreEntry {
}
