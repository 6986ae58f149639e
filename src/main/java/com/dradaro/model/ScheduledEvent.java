package com.dradaro.model;

public class ScheduledEvent {
}
