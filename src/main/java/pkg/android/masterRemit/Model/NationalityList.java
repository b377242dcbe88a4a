/*
 * Spinner row type whose only data are TitleValueList's title and value.
 */
package pkg.android.masterRemit.Model;

public class NationalityList extends TitleValueList {
}
