package com.esotericsoftware.spine; public class SkeletonData {}
