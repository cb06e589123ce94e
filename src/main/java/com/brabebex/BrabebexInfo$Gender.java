package com.brabebex;

public enum BrabebexInfo$Gender
{
	MALE, FEMALE
}
