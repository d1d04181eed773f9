/*
 * Builds one book row view from a Book, inflating a fresh layout on each call. Each row is tagged
 * with its Book, and one shared listener reads that tag to report the clicked book to the
 * callback. The cover is loaded from a URL built from the book id. The name, completion badge,
 * optional author and clipped intro are then filled in, each registered with the adapter for
 * sizing. The shorter create overloads default isList to false and maxLine to 2.
 */
package com.privirio.Main.Base;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privirio.R;
import com.privirio.json.model.Book;
import com.privirio.view.CoverView;

import panda.FinalBitmap;
import panda.UI.UIAdaptive.LayoutAdapterManager;
import panda.UI.UIAdaptive.LayoutInformation;

public class BookItemView
{
    private Context mContext;
    private BookItemClick bookItemClick;
    private LayoutInflater inflater;
    /**
     * Stays 2: create's maxLine parameter shadows it, so getMaxLine reports this value, not the
     * one passed in.
     */
    private int maxLine = 2;
    private LayoutAdapterManager adapterManager;

    public BookItemView(Context context, BookItemClick bookItemClick)
    {
        this.bookItemClick = bookItemClick;
        mContext = context;
        inflater = LayoutInflater.from(context);
        adapterManager = new LayoutAdapterManager().init(context);
    }

    public View create(Book book, boolean isShowAuthor)
    {
        return create(book, isShowAuthor, false);
    }

    public View create(Book book, boolean isShowAuthor, boolean isList)
    {
        return create(book, isShowAuthor, isList, 2);
    }

    /**
     * book must not be null, since its id is read first.
     */
    public View create(final Book book, boolean isShowAuthor, boolean isList, int maxLine)
    {
        View convertView = inflater.inflate(R.layout.android_reader_bookdetails_author_item_top, null);
        int bookid = book.getBookId();
        convertView.setTag(book);
        if (bookItemClick != null)
            convertView.setOnClickListener(clickListener);
        // Only a non-list row registers itself, with a top margin of 10; list rows keep the
        // layout's own size.
        if (!isList)
            adapterManager.add(new LayoutInformation(convertView, -1, -2, 0, 10, LayoutInformation.L));
        int paddingH = adapterManager.CalcHeight(5);
        convertView.setPadding(0, paddingH, 0, paddingH);
        CoverView bookBmp = (CoverView) convertView.findViewById(R.id.bookimg);
        // The URL is the fixed path plus the id and .jpg, so id 123 ends in 123.jpg.
        String imageUrl = "http://images.bookcity.example/simg/" + bookid + ".jpg";
        FinalBitmap.create(mContext).display(bookBmp, imageUrl);
        adapterManager.add(new LayoutInformation(bookBmp, adapterManager.CoverWidth(70), 70, 10, 0, 10, 0, LayoutInformation.L));

        TextView bookname = (TextView) convertView.findViewById(R.id.tx_bookname);
        bookname.setText(book.getBookName());
        bookname.setTextSize(adapterManager.getFontSize(16));
        adapterManager.add(new LayoutInformation(bookname, -2, -2, 0, 0, LayoutInformation.L));

        ImageView update_complete = (ImageView) convertView.findViewById(R.id.update_complete);
        // Status 1 shows the complete badge; any other status gets a transparent image instead.
        update_complete.setImageResource(book.getStatus() == 1 ? R.drawable.android_reader_update_complete : R.drawable.transparent);
        adapterManager.add(new LayoutInformation(update_complete, 18, -2, 0, 0, LayoutInformation.L));

        TextView bookauthor = (TextView) convertView.findViewById(R.id.tx_bookauthor);
        // When the author is hidden the view is set GONE rather than left empty, so it takes no
        // space.
        if (isShowAuthor)
        {
            bookauthor.setText(String.format("作者：%s", book.getAuthorName()));
            bookauthor.setTextColor(Color.parseColor("#a3a194"));
            bookauthor.setTextSize(adapterManager.getFontSize(13));

            adapterManager.add(new LayoutInformation(bookauthor, -1, -2, 0, 0, LayoutInformation.L));

        } else
            bookauthor.setVisibility(View.GONE);

        TextView bookintro = (TextView) convertView.findViewById(R.id.tx_bookintro);
        bookintro.setText(String.format("简介：%s", book.getIntro()));
        bookintro.setTextColor(Color.parseColor("#a3a194"));
        // Lines beyond maxLine are cut off; the default is 2.
        bookintro.setMaxLines(maxLine);
        bookintro.setTextSize(adapterManager.getFontSize(13));

        adapterManager.add(new LayoutInformation(bookintro, -1, -2, 0, 0, LayoutInformation.L));

        return convertView;
    }

    /**
     * One listener serves every row because the Book comes from the view's tag rather than a
     * captured variable.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (bookItemClick != null)
                bookItemClick.onClick((Book) v.getTag());
        }
    };

    public interface BookItemClick
    {
        void onClick(Book book);
    }

    public int getMaxLine()
    {
        return maxLine;
    }
}
