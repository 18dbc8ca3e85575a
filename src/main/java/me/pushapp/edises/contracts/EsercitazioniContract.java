/*
 * Declares the interfaces for searching books and redeeming coupons. Searches take a query, a page
 * and an optional area id and return Libro lists. A coupon redemption reports back to the view
 * only as a code and a message.
 */
package me.pushapp.edises.contracts;

import java.util.List;

import me.pushapp.edises.models.Area;
import me.pushapp.edises.models.Libro;

public class EsercitazioniContract {
    public interface View extends BaseContract.View{
        void onSearchResult(List<Libro> books);
        void onCouponAnswer(int code, String message);
    }

    public interface Events{
        void onSearch(String query, int page, Integer idArea);
        void onInsertCoupon(String couponCode);
        void onDestroy();
    }

    public interface Business{
        /**
         * idArea is a boxed Integer, so callers may pass null.
         */
        void searchBook(String query, Integer idArea, Integer page, BaseContract.ListCallback<Libro> callback);
        void useCoupon(String code, BaseContract.BaseCallBack callBack);
    }

    /**
     * Groups a second screen's interfaces inside this contract. They cover loading areas, loading
     * paged books and filtering or searching by Area. Extending BaseContract gives it the base
     * types without any qualifier.
     */
    public static class VetrinaArticle extends BaseContract{
        public interface View extends BaseContract.View{
            void onAreasLoaded(List<Area> areas);
            /**
             * hasMore is forwarded from ListCallback.onSuccess, so the view can decide whether to
             * request the next page.
             */
            void onBooksLoaded(List<Libro> books, boolean hasMore);
        }

        public interface Events{
            void onLoadAreas();
            void onLoadBooks(Integer page);
            void onDestroy();
            void filterArea(Area area, int idArea);
        }

        public interface Business{
            void loadAreas(BaseContract.ListCallback<Area> callback);
            void loadBooks(Integer page, BaseContract.ListCallback<Libro> callback);
            void searchBooks(int page, Area area, String query, BaseContract.ListCallback<Libro> callback);
        }
    }
}
