package com.dradaro.model;

public class StatProblem {
}
