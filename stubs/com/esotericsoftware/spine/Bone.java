package com.esotericsoftware.spine; public class Bone {}
