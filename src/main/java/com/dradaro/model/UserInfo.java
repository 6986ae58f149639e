package com.dradaro.model;

public class UserInfo {
}
