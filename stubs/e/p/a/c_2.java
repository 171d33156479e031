package e.p.a;

/**
 * Stand-in for an option enum of the MultiContactPicker library's builder (a contact picker not
 * served by any registry here), under the shrunk name AutoMessageActivity uses. The stand-in picker
 * knows only NONE, the value the app sets.
 */
public enum c_2 {
    NONE
}
