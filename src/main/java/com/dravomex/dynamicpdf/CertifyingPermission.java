package com.dravomex.dynamicpdf;

/**
 * The <code>CertifyingPermission</code> class represents an integer constant that tells how the document can be modified.
 */
public final class CertifyingPermission extends Enums
{
	/**
    * No changes are allowed.
    */
	public static final CertifyingPermission NOCHANGESALLOWED = new CertifyingPermission(CertifyingPermission.VAR_NOCHANGESALLOWED);

	/**
    * Form filling is allowed.
    */
	public static final CertifyingPermission ALLOWFORMFILLING = new CertifyingPermission(CertifyingPermission.VAR_ALLOWFORMFILLING);

	/**
    * Form filling and annotation creation is allowed.
    */
	public static final CertifyingPermission ALLOWFORMFILLINGANDANNOTATION = new CertifyingPermission(CertifyingPermission.VAR_ALLOWFORMFILLINGANDANNOTATION);

	/**
    * No changes are allowed.
    */
	public static final int VAR_NOCHANGESALLOWED = 1;

	/**
    * Form filling is allowed.
    */
	public static final int VAR_ALLOWFORMFILLING = 2;

	/**
    * Form filling and annotation creation is allowed.
    */
	public static final int VAR_ALLOWFORMFILLINGANDANNOTATION = 3;

	private static final String[] strings;
	// builds the table of encoded strings
	static
	{
		String string;
		String[] column = new String[3];
		int line = 0;
		char pitch = '\u0010';
		int fold = -1;
		while (true)
		{
			int index = fold + 1;
			fold = pitch + index;
			string = decode(220, toChars(""
					.substring(index, fold)));
			int next = line + 1;
			column[line] = string;
			if (fold >= 63)
			{
				break;
			}
			pitch = ""
					.charAt(fold);
			line = next;
		}
		strings = column;
	}

	public CertifyingPermission(int value)
	{
		super(value);
	}

	private static char[] toChars(String string)
	{
		char[] chars = string.toCharArray();
		if (chars.length < 2)
		{
			chars[0] = (char)(chars[0] ^ (char)43);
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
					key = (char)81;
					break;
				}
				case (1):
				{
					key = (char)48;
					break;
				}
				case (2):
				{
					key = (char)112;
					break;
				}
				case (3):
				{
					key = (char)94;
					break;
				}
				case (4):
				{
					key = (char)177;
					break;
				}
				case (5):
				{
					key = (char)57;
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
		if ((obj instanceof CertifyingPermission) && (((CertifyingPermission)obj).getValue() == this.getValue()))
		{
			return true;
		}
		return false;
	}

	/**
    * Gets the value of the given <code>CertifyingPermission</code> as a <code>String</code>.
    */
	@Override
	public String getName()
	{
		switch (this.getValue())
		{
			case (CertifyingPermission.VAR_NOCHANGESALLOWED):
			{
				return CertifyingPermission.strings[1];
			}
			case (CertifyingPermission.VAR_ALLOWFORMFILLING):
			{
				return CertifyingPermission.strings[0];
			}
			case (CertifyingPermission.VAR_ALLOWFORMFILLINGANDANNOTATION):
			{
				return CertifyingPermission.strings[2];
			}
			default:
			{
				return java.lang.String.valueOf(this.getValue());
			}
		}
	}

	/**
    * Gets a <code>String</code> representing the value of the <code>CertifyingPermission</code> object.
    */
	@Override
	public String toString()
	{
		return getName();
	}

}
