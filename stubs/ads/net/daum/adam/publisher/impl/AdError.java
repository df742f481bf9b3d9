package net.daum.adam.publisher.impl;

/**
 * Stand-in for the ad network's error type; the stand-in AdView never reports one.
 */
public class AdError {
}
