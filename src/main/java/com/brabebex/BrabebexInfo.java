/*
 * Holds targeting values that AdProvider turns into gender, minage and maxage query parameters. A
 * null gender or an age of zero or less is left out of the request.
 */
package com.brabebex;

public class BrabebexInfo
{
	public enum Gender
	{
		MALE, FEMALE
	}

	public BrabebexInfo(Gender gender, int minAge, int maxAge)
	{
		this.gender = gender;
		this.minAge = minAge;
		this.maxAge = maxAge;
	}

	public Gender getGender()
	{
		return gender;
	}

	/**
	 * @return the maxAge
	 */
	public int getMaxAge()
	{
		return maxAge;
	}

	/**
	 * @return the minAge
	 */
	public int getMinAge()
	{
		return minAge;
	}

	private Gender	gender;
	private int		maxAge;

	private int		minAge;
}
