// Stand-in for search-dialog's (ir.mirrajabi:searchdialog) Searchable.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
