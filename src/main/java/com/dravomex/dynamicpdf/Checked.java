package com.dravomex.dynamicpdf;

/**
 * The <code>Checked</code> class specifies whether a check box field is checked, unchecked or neutral.
 */
public class Checked extends Enums
{
	/**
    * Checks the check box.
    */
	public static final Checked ON = new Checked(Checked.VAR_ON);

	/**
    * Unchecks the check box.
    */
	public static final Checked OFF = new Checked(Checked.VAR_OFF);

	/**
    * Sets the check box to neutral.
    */
	public static final Checked NEUTRAL = new Checked(Checked.VAR_NEUTRAL);

	/**
    * Checks the check box.
    */
	public static final int VAR_ON = 0;

	/**
    * Unchecks the check box.
    */
	public static final int VAR_OFF = 1;

	/**
    * Sets the check box to neutral.
    */
	public static final int VAR_NEUTRAL = 2;

	private static final String[] strings;
	// builds the table of encoded strings
	static
	{
		String string;
		String[] column = new String[3];
		char pitch = '\u0007';
		int fold = -1;
		int line = 0;
		while (true)
		{
			int index = fold + 1;
			fold = pitch + index;
			string = decode(218, toChars("".substring(index, fold)));
			int next = line + 1;
			column[line] = string;
			if (fold >= 14)
			{
				break;
			}
			pitch = "".charAt(fold);
			line = next;
		}
		strings = column;
	}

	private Checked(int value)
	{
		super(value);
	}

	private static char[] toChars(String string)
	{
		char[] chars = string.toCharArray();
		if (chars.length < 2)
		{
			chars[0] = (char)(chars[0] ^ 43);
		}
		return chars;
	}

	private static String decode(int code, char[] chars)
	{
		int length = chars.length;
		char sp;
		char key;
		for (int i = 0; (length > i); i++)
		{
			sp = chars[i];
			switch (i % 7)
			{
				case (0):
				{
					key = (char)166;
					break;
				}
				case (1):
				{
					key = (char)223;
					break;
				}
				case (2):
				{
					key = (char)45;
					break;
				}
				case (3):
				{
					key = (char)229;
					break;
				}
				case (4):
				{
					key = (char)119;
					break;
				}
				case (5):
				{
					key = (char)170;
					break;
				}
				default:
				{
					key = (char)43;
					break;
				}
			}
			chars[i] = (char)(sp ^ (key ^ code));
		}
		return new String(chars).intern();
	}

	@Override
	public boolean equals(Object obj)
	{
		if ((obj instanceof Checked) && (((Checked)obj).getValue() == this.getValue()))
		{
			return true;
		}
		return false;
	}

	/**
    * Gets the value of the given <code>Checked</code> as a <code>String</code>.
    */
	@Override
	public String getName()
	{
		switch (this.getValue())
		{
			case (Checked.VAR_ON):
			{
				return Checked.strings[2];
			}
			case (Checked.VAR_OFF):
			{
				return Checked.strings[1];
			}
			case (Checked.VAR_NEUTRAL):
			{
				return Checked.strings[0];
			}
			default:
			{
				return java.lang.String.valueOf(this.getValue());
			}
		}
	}

	/**
    * Gets a <code>String</code> representing the value of the <code>Checked</code> object.
    */
	@Override
	public String toString()
	{
		return getName();
	}

}
