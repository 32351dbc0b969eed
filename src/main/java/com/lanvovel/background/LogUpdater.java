/*
 * Downloads the payment history of one card, stores the parsed entries in the log cache, and
 * reports how many cached entries count as active. The count is taken over the whole cache sorted
 * by date, not just the new entries. No result value is set, so success arrives as
 * onSoapSuccess(null).
 */
package com.lanvovel.background;

import com.lanvovel.background.card.InputCard;
import com.lanvovel.burgerking.R;
import com.lanvovel.cache.LogsCache;
import com.lanvovel.cache.ormlite.logs.LogModel;
import com.lanvovel.domain.Card;
import com.lanvovel.domain.SuccessEnd;
import com.lanvovel.enums.LogType;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;
import com.lanvovel.soap.messages.Log;
import com.lanvovel.soap.parsers.LogsParser;

import java.util.ArrayList;
import java.util.List;

public class LogUpdater extends AbstractSoapBackground<InputCard, SuccessEnd> {
    private LogsCache logsCache;

    public LogUpdater(SoapFragmentInterface<SuccessEnd> fragment) {
        super(fragment);
        logsCache = LogsCache.getCache(getContext());
    }

    @Override
    protected void background(InputCard data) throws SoapException, CancelSoapException {
        checkNetworkEnable();

        publishProgress(R.string.payments_progress_load);
        Card card = data.getCard();
        Object answer = new Log(card).send();
        checkException(answer);
        String logString = getResult(answer, "GetCustomerCardHistoryReportExResult");
        LogsParser parser = new LogsParser();
        logsCache.save(parser.parse(logString));

        publishLoadActiveLogs();
    }

    private void publishLoadActiveLogs() {
        List<LogModel> activeModels = new ArrayList<>();
        List<LogModel> models = logsCache.loadOrderByDescend(LogModel.DATE_FIELD_NAME);
        // Only income, outcome and bonus entries are counted, and other log types are left out. A
        // count of zero is not forwarded by the base class.
        for (LogModel model : models)
            if (model.getLogType() == LogType.INCOME ||
                    model.getLogType() == LogType.OUTCOME ||
                    model.getLogType() == LogType.BONUS) {
                activeModels.add(model);
            }
        publishProgress(R.string.payments_progress_save, activeModels.size());
    }


}
