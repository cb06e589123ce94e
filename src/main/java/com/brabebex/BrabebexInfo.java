package com.brabebex;

public class BrabebexInfo
{
	public BrabebexInfo(BrabebexInfo$Gender gender, int minAge, int maxAge)
	{
		super();
		this.gender = gender;
		this.minAge = minAge;
		this.maxAge = maxAge;
	}

	public BrabebexInfo$Gender getGender()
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

	private BrabebexInfo$Gender	gender;
	private int		maxAge;

	private int		minAge;
}
