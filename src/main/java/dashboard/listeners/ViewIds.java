package dashboard.listeners;

import com.creatorisone.whatswebmanager.R;

/**
 * The view ids that the screens and their listeners look up, each equal to its R.id.
 */
public abstract class ViewIds {
    /**
     * Each field holds the same int as its R.id and takes the id's name unchanged, whether
     * camelCase or snake_case. A layout id that is renamed or removed breaks the build here, even
     * when no screen looks it up any more. The class is abstract and has only static fields, so
     * nothing creates an instance of it.
     */
    public static final int cbSaveWsMessages = R.id.cbSaveWsMessages;
    public static final int edReplyText = R.id.edReplyText;
    public static final int etIncomingMsg = R.id.etIncomingMsg;
    public static final int etReplyMsg = R.id.etReplyMsg;
    public static final int fab = R.id.fab;
    public static final int ibDownloadStatus = R.id.ibDownloadStatus;
    public static final int icChatRow = R.id.icChatRow;
    public static final int ivFullScreenImageStatusSaver = R.id.ivFullScreenImageStatusSaver;
    public static final int ivMsg = R.id.ivMsg;
    public static final int ivbDeleteContact = R.id.ivbDeleteContact;
    public static final int ll_header_status_saver = R.id.ll_header_status_saver;
    public static final int progress_circular_status_saver = R.id.progress_circular_status_saver;
    public static final int ratingBar = R.id.ratingBar;
    public static final int rdContainsMatch = R.id.rdContainsMatch;
    public static final int storyViewRL = R.id.storyViewRL;
    public static final int toolbar = R.id.toolbar;
    public static final int tvContactName = R.id.tvContactName;
    public static final int tvErrorBotListAct = R.id.tvErrorBotListAct;
    public static final int tvIcContact = R.id.tvIcContact;
    public static final int tvMessageWAdetails = R.id.tvMessageWAdetails;
    public static final int tvMsgCountRow = R.id.tvMsgCountRow;
    public static final int tvNoStories = R.id.tvNoStories;
    public static final int tvReplyMsgPreview = R.id.tvReplyMsgPreview;
    public static final int tvReplyMsgRow = R.id.tvReplyMsgRow;
    public static final int tvReplyText = R.id.tvReplyText;
    public static final int tvSenderMsgRow = R.id.tvSenderMsgRow;
    public static final int tvSenderWAdetails = R.id.tvSenderWAdetails;
    public static final int tvStartingChar = R.id.tvStartingChar;
    public static final int tvTextChatRow = R.id.tvTextChatRow;
    public static final int tvTextMatchingText = R.id.tvTextMatchingText;
    public static final int tvTimeChatRow = R.id.tvTimeChatRow;
    public static final int tvTimeWAdetails = R.id.tvTimeWAdetails;
    public static final int tvTitleChatRow = R.id.tvTitleChatRow;
    public static final int vvFullScreenVideoStatusSaver = R.id.vvFullScreenVideoStatusSaver;
    public static final int webView = R.id.webView;
}
