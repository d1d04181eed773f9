/*
 * Callback through which title bar code reports a click as one ClickType.
 */
package com.privirio.Main.Base;

public interface TitleClick
{

    enum ClickType
    {
        _edit, _update, _userinfo, _bookcity, _complete, _delete, _bookshelf, _back, _home
    }

    ;

    void Cilck(ClickType type);
}
