package com.dradaro.model;

public class TreeNode {
}
