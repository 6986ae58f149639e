package com.dradaro.model;

public class TransferProgress {
}
