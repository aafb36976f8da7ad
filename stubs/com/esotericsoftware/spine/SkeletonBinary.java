package com.esotericsoftware.spine; public class SkeletonBinary {}
