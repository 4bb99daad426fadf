/*
 * Plain holder for one note as read from the database: title, content, status and date. The date
 * holds the database key, an encoded timestamp that genDateEncDec decodes.
 */
package com.labs.mynotes;

public class NotesModel
{
    String
    Title,
    Content,
    Status,
    Date;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
