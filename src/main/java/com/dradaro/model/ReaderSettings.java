package com.dradaro.model;

public class ReaderSettings {
}
