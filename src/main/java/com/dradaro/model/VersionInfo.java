package com.dradaro.model;

public class VersionInfo {
}
