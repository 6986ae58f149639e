package com.dradaro.model;

public class UserProfile2 {
}
